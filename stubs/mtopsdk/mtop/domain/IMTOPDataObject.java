// Stand-in for mtop's IMTOPDataObject (not served): marker of request/response data objects.
package mtopsdk.mtop.domain;

import java.io.Serializable;

public interface IMTOPDataObject extends Serializable {
}
