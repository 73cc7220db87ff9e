/*
 * Adds to ContentDescriptor a filename accessor and a method that writes the content to a given
 * OutputStream, which may throw IOException.
 */
package com.dravelia.seller.finaltool.mime.content;

import java.io.IOException;
import java.io.OutputStream;

public interface ContentBody extends ContentDescriptor
{
    
    String getFilename();
    
    void writeTo(OutputStream out) throws IOException;
    
}
