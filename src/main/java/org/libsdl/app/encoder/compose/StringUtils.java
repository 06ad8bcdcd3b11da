/*
 * Turns an exception's printed stack trace into a String, which AudioEncoderCore keeps as its
 * error message.
 */
package org.libsdl.app.encoder.compose;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class StringUtils
{
    public static String exception2String(Exception e)
    {
        String ret=null;
        // A null exception yields null, not an empty string.
        if(e!=null)
        {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try
            {
                e.printStackTrace(new PrintStream(buf));
            }catch(Exception t){
                t.printStackTrace();
            }finally{
                try
                {
                    buf.close();
                }catch(Exception e2){
                    e2.printStackTrace();
                }
            }
            // ByteArrayOutputStream still returns its bytes after close, decoded with the platform
            // default charset.
            ret =  buf.toString();
        }
        return ret;
    }
}
