// Stand-in for the AUS uploader manager interface (not served).
package com.uploader.export;

import android.os.Handler;

public interface IUploaderManager {

    boolean uploadAsync(IUploaderTask task, ITaskListener listener, Handler handler);

    boolean cancelAsync(IUploaderTask task);
}
