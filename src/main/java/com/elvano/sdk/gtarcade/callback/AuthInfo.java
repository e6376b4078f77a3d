/*
 * Plain holder for a login result: account type, token, user id and uuid. Constructors leave
 * unspecified fields at their defaults. The (token, uuid) constructor therefore leaves accountType
 * at 0, which equals TYPE_GUEST, and userId can only be set through its setter.
 */
package com.elvano.sdk.gtarcade.callback;

public class AuthInfo {

  /**
   * Values stored in accountType; 0 is also an int field's default, so an unset type reads as
   * guest.
   */
  public static final int TYPE_GUEST = 0;
  public static final int TYPE_GTARCADE = 1;
  public static final int TYPE_FACEBOOK = 2;
  public static final int TYPE_TWITTER = 3;
  public static final int TYPE_GOOGLE = 4;

  /**
   * 账号类型，见 TYPE_* 常量
   */
  private int accountType;

  /**
   * token
   */
  private String token;

  /**
   * user id
   */
  private String userId;

  /**
   * uuid
   */
  private String uuid;

  public AuthInfo() {
  }

  public AuthInfo(int accountType, String token, String uuid) {
    this.accountType = accountType;
    this.token = token;
    this.uuid = uuid;
  }

  public AuthInfo(String token, String uuid) {
    this.token = token;
    this.uuid = uuid;
  }

  public int getAccountType() {
    return accountType;
  }

  public String getToken() {
    return token;
  }

  public String getUserId() {
    return userId;
  }

  public String getUuid() {
    return uuid;
  }

  public void setAccountType(int accountType) {
    this.accountType = accountType;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

}
