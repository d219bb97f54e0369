/*
 * Wraps Mtop business calls for callers that want either callbacks or an RxJava Observable. Both
 * paths build an MtopRequest from the API name, version, ecode and session flags, with the map
 * serialised as data, and send it through MtopBusiness. A missing or unsuccessful response becomes
 * an MtopResponseException and missing data an IllegalArgumentException. Otherwise the data is
 * delivered either as the raw JSONObject or parsed by fastjson into responseType.
 */
package com.prilatia.store.retail.android

import com.alibaba.fastjson.JSON
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness
import com.prilatia.store.retail.framework.AppContext
import io.reactivex.Observable
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MethodEnum
import mtopsdk.mtop.domain.MtopRequest
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop
import mtopsdk.mtop.util.ReflectUtil
import org.json.JSONObject

object RxMtop {

    /**
     * 常用请求方式, 自动添加ecode和sid, 使用POST
     * @param apiName(模块+类名+方法名)
     * @param version (API版本)
     * @param map 请求内容
     * @param responseType 建议使用 JSONObject.class 来进行
     */
    @JvmStatic
    fun <T : Any> startRequest(
        apiName: String,
        version: String = "1.0",
        map: Map<String, String>? = null,
        responseType: Class<T>,
        onNext: Consumer<T>,
        onError: Consumer<Throwable>
    ) {
        // Delegates with ecode and session both enabled and POST as the method.
        startRequest(apiName, version, true, true, MethodEnum.POST, map, responseType, onNext, onError)
    }

    /**
     * 高级用法, 最常用的请调用 startRequest 方法
     * @param needEcode 请求是否需要自动添加ecode到header上
     * @param needSession 请求是否需要自动添加sid到header上
     * @param methodEnum 相当于Http Method, 包括POST和GET和其它
     * @param responseType 建议使用 JSONObject.class 来进行
     * @param apiName(模块+类名+方法名)
     * @param version (API版本)
     * @param map 请求内容
     *
     */

    @JvmStatic
    fun <T : Any> startRequest (
        apiName: String,
        version: String = "1.0",
        needEcode: Boolean = true,
        needSession: Boolean = true,
        methodEnum: MethodEnum = MethodEnum.POST,
        map: Map<String, String>? = null,
        responseType: Class<T>,
        onNext: Consumer<T>,
        onError: Consumer<Throwable>

    ) {
        val request = MtopRequest()
        request.setApiName(apiName)
        request.setVersion(version)
        request.setNeedEcode(needEcode)
        request.setNeedSession(needSession)
        request.setData(ReflectUtil.convertMapToDataStr(map))

        // The listener is registered before startRequest, so every outcome reaches onNext or
        // onError through it.
        MtopBusiness.build(Mtop.instance(null, AppContext.getApplication(), ""), request)
            .apply {
                this.reqSource = 0
                this.reqMethod(methodEnum)
                registerListener(object : IRemoteBaseListener {
                    override fun onSuccess(requestType: Int, response: MtopResponse?, outDo: BaseOutDo?, requestContext: Any?) {
                        // onSuccess alone is not taken as success: a null response or one whose
                        // isApiSuccess is false is reported as MtopResponseException.
                        if (response == null || !response.isApiSuccess) {
                            callFailure(MtopResponseException(response))
                        } else {
                            val dataJsonObject = response.dataJsonObject
                            if (dataJsonObject == null) {
                                callFailure(IllegalArgumentException("data is null"))
                                return
                            }
                            try {
                                // JSONObject requests get the response object itself through an
                                // unchecked cast. Any other type goes through its string form and
                                // fastjson, so responseType Foo::class.java yields
                                // JSON.parseObject(text, Foo).
                                if (responseType == JSONObject::class.java) {
                                    onNext.accept(dataJsonObject as T)
                                } else {
                                    onNext.accept(JSON.parseObject(dataJsonObject.toString(), responseType))
                                }
                            } catch (t: Throwable) {
                                // Errors thrown by onNext itself also land here, so a consumer
                                // that throws receives its own exception in onError.
                                callFailure(t)
                            }
                        }
                    }

                    override fun onError(requestType: Int, response: MtopResponse?, requestContext: Any?) {
                        // Business and system errors are treated alike; callers can tell them
                        // apart only through mtopResponse on the exception.
                        callFailure(MtopResponseException(response))
                    }

                    override fun onSystemError(requestType: Int, response: MtopResponse?, requestContext: Any?) {
                        callFailure(MtopResponseException(response))
                    }

                    // Keeps a throwing onError consumer from escaping the listener:
                    // Exceptions.throwIfFatal rethrows fatal errors, and anything else is only
                    // printed.
                    private fun callFailure(t: Throwable) {
                        try {
                            onError.accept(t)
                        } catch (t: Throwable) {
                            Exceptions.throwIfFatal(t)
                            t.printStackTrace()
                        }

                    }
                })
            }
            .startRequest()
    }




    /**
     * @param needEcode 请求是否需要自动添加ecode到header上
     * @param needSession 请求是否需要自动添加sid到header上
     * @param methodEnum 相当于Http Method, 包括POST和GET和其它
     * @param responseType 建议使用 JSONObject.class 来进行
     * @param apiName(模块+类名+方法名)
     * @param version (API版本)
     * @param map 请求内容
     *
     */
    @JvmStatic
    fun <T : Any> syncRequest(
        apiName: String,
        version: String = "1.0",
        needEcode: Boolean = true,
        needSession: Boolean = true,
        // Nullable: some callers pass null, which keeps the builder's default method.
        methodEnum: MethodEnum? = MethodEnum.POST,
        map: Map<String, String>? = null,
        responseType: Class<T>): Observable<T> {
        // Nothing is sent until subscription, and each subscriber triggers its own blocking
        // syncRequest on an io() thread because of the subscribeOn below.
        val observable = Observable.create<T> {
            var subscriber = it
            val request = MtopRequest()
            request.apiName = apiName
            request.version = version
            request.isNeedEcode = needEcode
            request.isNeedSession = needSession
            request.setData(ReflectUtil.convertMapToDataStr(map))


            val response = MtopBusiness.build(Mtop.instance(null, AppContext.getApplication(), ""), request)
                .apply {
                    this.reqSource = 0
                    this.reqMethod(methodEnum)
                }.syncRequest()
            // A null response makes the !! throw inside create, which RxJava delivers to the
            // subscriber as onError.
            if (!response!!.isApiSuccess) {
                subscriber.onError(MtopResponseException(response))
            } else {
                var json = response.dataJsonObject
                if (json == null) {
                    subscriber.onError(java.lang.IllegalArgumentException("data is null"))
                } else {
                    try {
                        if (responseType == JSONObject::class.java) {
                            subscriber.onNext(json as T)
                        } else {
                            subscriber.onNext(JSON.parseObject(json.toString(), responseType))
                        }
                        // onComplete follows the single onNext, so the Observable emits at most
                        // one item.
                        subscriber.onComplete()
                    } catch (t: Throwable) {
                        subscriber.onError(t)
                    }
                }
            }
        }.subscribeOn(Schedulers.io())
        return observable
    }

}
