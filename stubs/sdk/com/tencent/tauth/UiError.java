// Stand-in for the Tencent (QQ) open SDK's error report (see IUiListener).
package com.tencent.tauth;

public class UiError {

	public String errorMessage;
}
