// Stand-in for the Tencent (QQ) open SDK's app token (see QQAuth): it carries nothing.
package com.tencent.connect.auth;

public class QQToken {

	QQToken() {
	}
}
