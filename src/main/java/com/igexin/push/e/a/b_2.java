/*
 * Abstract holder for a string given at construction, a byte array set through b(byte[]), and a
 * stream and long exposed by getters; a(byte[]) checks a reply and records the result in the
 * public flag i.
 */
package com.igexin.push.e.a;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public abstract class b_2
  extends com.igexin.a.a.d.a_2
{
  byte[] f_3;
  String e_3;
  public boolean i;
  long h;
  InputStream g_2;
  
  public b_2(String value)
  {
    this.e_3 = value;
  }
  
  public void a(Exception exception) {}
  
  public void a(byte[] bytes)
    throws UnsupportedEncodingException, JSONException
  {
    // Cleared first, so a null reply, a reply shorter than 7 bytes or a wrong marker all leave i
    // false.
    this.i = false;
    // bytes 5 and 6 must spell "ok"
    if ((bytes == null) || (bytes.length < 7) || (bytes[5] != 111) || (bytes[6] != 107)) {
      return;
    }
    this.i = true;
  }
  
  public void b(byte[] bytes)
  {
    this.f_3 = bytes;
  }
  
  public String c()
  {
    return this.e_3;
  }
  
  public byte[] d()
  {
    return this.f_3;
  }
  
  public InputStream e()
  {
    return this.g_2;
  }
  
  public long f()
  {
    return this.h;
  }
}
