/* Stand-in for the QQ open SDK (not served): outcome of a QQ operation. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
