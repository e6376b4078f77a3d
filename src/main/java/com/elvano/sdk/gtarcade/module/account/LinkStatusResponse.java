/*
 * Response for the link-status query; the JSON "data" object is mapped onto a LinkStatus, whose
 * result string queryLinkStatus passes to its caller.
 */
package com.elvano.sdk.gtarcade.module.account;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

public class LinkStatusResponse extends BaseResponse {
	private static final long serialVersionUID = 3037554166874983785L;
	@JSONField(name="data")
	 private LinkStatus linkStatus;

	public LinkStatus getLinkStatus() {
		return linkStatus;
	}

	public void setLinkStatus(LinkStatus linkStatus) {
		this.linkStatus = linkStatus;
	}
	 
}
