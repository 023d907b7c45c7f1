/*
 * A serializable holder of four strings that are set together by the constructor, with a getter
 * and setter for each; the fields are also reachable from within the package.
 */
package com.fenvatia.haodong.activity.me.bind.upgrade;

import java.io.Serializable;

public class DevicesBean
  implements Serializable
{
  String sn;
  String lang;
  String ua;
  String ch;
  
  public DevicesBean(String sn, String lang, String ua, String ch)
  {
    this.sn = sn;
    this.lang = lang;
    this.ua = ua;
    this.ch = ch;
  }
  
  public String getCh()
  {
    return this.ch;
  }
  
  public String getLang()
  {
    return this.lang;
  }
  
  public String getSn()
  {
    return this.sn;
  }
  
  public String getUa()
  {
    return this.ua;
  }
  
  public void setCh(String ch)
  {
    this.ch = ch;
  }
  
  public void setLang(String lang)
  {
    this.lang = lang;
  }
  
  public void setSn(String sn)
  {
    this.sn = sn;
  }
  
  public void setUa(String ua)
  {
    this.ua = ua;
  }
}
