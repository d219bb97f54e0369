/*
 * Describes an address record with its own id and status, a nested Address, and the Station it
 * belongs to. All three classes can be passed between Android components through Parcelable and
 * stored through Java serialization. Each class writes its fields to a Parcel in a fixed order,
 * and its CREATOR reads them back in that exact order into a fresh instance, so the write list and
 * the read list must always change together. The outer class writes the nested Address and Station
 * as parcelables and reads each back with its own class loader. AccountProfile keeps a Station of
 * this kind.
 */
package com.prilatia.store.retail.android.login.account;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 
 * 村长收货地址.
 *
 */
@Keep
public class CunAddress implements Parcelable, Serializable {


    /**
     * Fixed serialization version, so serialized copies stay readable while the class stays
     * compatible; changing it makes earlier serialized data fail to load.
     */
    private static final long serialVersionUID = 1L;

    public String id;

    public int status;

    public Address address;

    public Station station;

    // 淘宝的MirrorId，类同于淘宝ID
    public String ctVillagerMirrorId;

    /**
     * Postal address with a name and a code for each region level from province to village. All
     * fourteen fields are Strings and are parceled as Strings.
     */
    public static class Address implements IMTOPDataObject,Parcelable, Serializable {

        /**
         * Each nested class carries its own version because it is serialized as its own object.
         */
        private static final long serialVersionUID = 1L;

        public String mobile;
        public String name;
        public String province;
        public String provinceCode;
        public String city;
        public String cityCode;
        public String area;     // 区县
        public String areaCode; // 区县code
        public String town;
        public String townCode;
        public String village;
        public String villageCode;
        public String addressDetail;

        /**
         * 旧的用于uic中的id
         */
        public String uicAddressId;

        /**
         * Returns 0 because no field is a file descriptor, so no special-content flag is needed.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes name, mobile and uicAddressId first, which is not the declaration order.
         * createFromParcel reads in this same order; swapping a pair on one side only would put
         * each value into the wrong field, for example the mobile number into name.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.mobile);
            dest.writeString(this.uicAddressId);
            dest.writeString(this.province);
            dest.writeString(this.provinceCode);
            dest.writeString(this.city);
            dest.writeString(this.cityCode);
            dest.writeString(this.area);
            dest.writeString(this.areaCode);
            dest.writeString(this.town);
            dest.writeString(this.townCode);
            dest.writeString(this.village);
            dest.writeString(this.villageCode);
            dest.writeString(this.addressDetail);
        }

        /**
         * Android's Parcel looks up this creator by the field name CREATOR when readParcelable in
         * the outer class rebuilds an Address.
         */
        public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {

            @Override
            public Address createFromParcel(Parcel source) {
                // Starts from an empty Address and fills it in write order; a null String that was
                // written comes back as null.
                Address address = new Address();
                address.name = source.readString();
                address.mobile = source.readString();
                address.uicAddressId = source.readString();
                address.province = source.readString();
                address.provinceCode = source.readString();
                address.city = source.readString();
                address.cityCode = source.readString();
                address.area = source.readString();
                address.areaCode = source.readString();
                address.town = source.readString();
                address.townCode = source.readString();
                address.village = source.readString();
                address.villageCode = source.readString();
                address.addressDetail = source.readString();
                return address;
            }

            @Override
            public Address[] newArray(int size) {
                return new Address[size];
            }

        };
    }

    /**
     * Station record with partner contact data and a full region address. ProfileToolUtil fills it
     * either from a TmallBestStationDto or from an EnterpriseDO; on the first path stationState
     * holds JSON text, so a state of 3 becomes "3".
     */
    public static class Station implements IMTOPDataObject,Parcelable, Serializable {
        private static final long serialVersionUID = 1L;

        public String id;

        public String cainiaoId; // 站点淘宝镜像ID

        public String name;

        public String partnerName;// 服务商名

        public String partnerMobile;// 服务商电话

        public String partnerUserId;// 站点所属服务商的用户ID

        public String partnerNick;  // 服务商提供账户的淘宝昵称

        public String partnerAliPlayLoginId;  // 服务商提供账户的支付宝id

        public String partnerAliPlayAccountNo;   // 服务商提供账户的支付宝账号

        public String parentStationId;  // 所属点的父站点id

        public String province;

        public String provinceCode;

        public String city;

        public String cityCode;

        public String area;

        public String areaCode;

        public String town;

        public String townCode;

        public String village;

        public String villageCode;

        public String addressDetail;

        public String stationState;

        public String lat;

        public String lng;


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all 24 String fields, with parentStationId moved to directly after name; the
         * creator below mirrors this order field by field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.cainiaoId);
            dest.writeString(this.name);
            dest.writeString(this.parentStationId);
            dest.writeString(this.partnerName);
            dest.writeString(this.partnerMobile);
            dest.writeString(this.partnerUserId);
            dest.writeString(this.partnerNick);
            dest.writeString(this.partnerAliPlayLoginId);
            dest.writeString(this.partnerAliPlayAccountNo);
            dest.writeString(this.province);
            dest.writeString(this.provinceCode);
            dest.writeString(this.city);
            dest.writeString(this.cityCode);
            dest.writeString(this.area);
            dest.writeString(this.areaCode);
            dest.writeString(this.town);
            dest.writeString(this.townCode);
            dest.writeString(this.village);
            dest.writeString(this.villageCode);
            dest.writeString(this.addressDetail);
            dest.writeString(this.stationState);
            dest.writeString(this.lat);
            dest.writeString(this.lng);
        }

        /**
         * Reads the 24 Strings back in the order writeToParcel used.
         */
        public static final Parcelable.Creator<Station> CREATOR = new Parcelable.Creator<Station>() {

            @Override
            public Station createFromParcel(Parcel source) {
                Station station = new Station();
                station.id = source.readString();
                station.cainiaoId = source.readString();
                station.name = source.readString();
                station.parentStationId = source.readString();
                station.partnerName = source.readString();
                station.partnerMobile = source.readString();
                station.partnerUserId = source.readString();
                station.partnerNick = source.readString();
                station.partnerAliPlayLoginId = source.readString();
                station.partnerAliPlayAccountNo = source.readString();
                station.province = source.readString();
                station.provinceCode = source.readString();
                station.city = source.readString();
                station.cityCode = source.readString();
                station.area = source.readString();
                station.areaCode = source.readString();
                station.town = source.readString();
                station.townCode = source.readString();
                station.village = source.readString();
                station.villageCode = source.readString();
                station.addressDetail = source.readString();
                station.stationState = source.readString();
                station.lat = source.readString();
                station.lng = source.readString();
                return station;
            }

            @Override
            public Station[] newArray(int size) {
                return new Station[size];
            }

        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, then status as an int, then the two nested objects, then ctVillagerMirrorId last.
     * writeParcelable records the class name before the content and writes a null marker for a
     * null object, so address or station may be absent.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.status);

        dest.writeParcelable(this.address, flags);
        dest.writeParcelable(this.station, flags);

        dest.writeString(this.ctVillagerMirrorId);
    }

    /**
     * Reads each value back in the order writeToParcel wrote it, so ctVillagerMirrorId must be
     * read after both nested objects.
     */
    public static final Parcelable.Creator<CunAddress> CREATOR = new Parcelable.Creator<CunAddress>() {

        @Override
        public CunAddress createFromParcel(Parcel source) {
            CunAddress cunAddress = new CunAddress();
            cunAddress.id = source.readString();
            cunAddress.status = source.readInt();
            // Passing the nested class's loader lets readParcelable resolve the class name that
            // writeParcelable stored; a null that was written is read back as null.
            cunAddress.address = source.readParcelable(Address.class.getClassLoader());
            cunAddress.station = source.readParcelable(Station.class.getClassLoader());
            cunAddress.ctVillagerMirrorId = source.readString();
            return cunAddress;
        }

        @Override
        public CunAddress[] newArray(int size) {
            return new CunAddress[size];
        }

    };
}
