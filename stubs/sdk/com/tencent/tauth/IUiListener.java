// Stand-in for the Tencent (QQ) open SDK's result listener (see Tencent and QQShare).
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
