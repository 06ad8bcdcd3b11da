/*
 * Public-field holder for a language option: name, short name, selection flag and description.
 */
package com.media.editor.homepage.bean;

public class LanguageSettingBean {
  public String name;
  public String shortName;
  public boolean isSelect;
  public String nameDesc;
}
