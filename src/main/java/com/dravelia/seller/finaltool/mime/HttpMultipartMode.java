/*
 * Lists two multipart modes, STRICT and BROWSER_COMPATIBLE, with no fields or behavior attached.
 */
package com.dravelia.seller.finaltool.mime;

public enum HttpMultipartMode
{
    STRICT, 
    BROWSER_COMPATIBLE
}
