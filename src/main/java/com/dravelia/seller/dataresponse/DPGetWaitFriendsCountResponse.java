/*
 * Reads the count of buyers waiting for confirmation, plus the server time, from the reply's JSON
 * data object into two public fields that also have getters and setters.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

/**
 * 获取待确认数量数据请求
 */
public class DPGetWaitFriendsCountResponse extends DPJsonOrXmlBaseResponse {

  private static final String TAG = DPGetWaitFriendsCountResponse.class.getSimpleName();

  public String getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }

  public int getBuyerCount() {
    return buyerCount;
  }

  public void setBuyerCount(int buyerCount) {
    this.buyerCount = buyerCount;
  }

  public String updateTime;

  public int buyerCount;

  public DPGetWaitFriendsCountResponse(String content) {
    super(content);
  }


  public DPGetWaitFriendsCountResponse(String content, boolean isJson) {
    super(content, isJson);

  }

  @Override
  public void parseJsonDataObject(JSONObject json) {
    super.parseJsonDataObject(json);
    if (json != null) {
      buyerCount = DPJsonHelper.jsonToInt(json, "buyerCount");
      // The time comes from the systemTime key, not a key named updateTime. Both fields keep their
      // prior values when json is null, which is null and 0 before any parse.
      updateTime = DPJsonHelper.jsonToString(json, "systemTime");
    }
  }
}
