// Stand-in for the PHA SDK's manifest pre-processor interface (not served): no member of it is called in this app.
package com.taobao.pha.core.manifest;

public interface IManifestPreProcessor {
}
