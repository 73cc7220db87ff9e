/*
 * Reads a seller's withdrawal state from the reply's data object: an authentication value plus
 * optional withdrawal, identity-card and bank-card sections, each turned into a nested model type.
 * parseJsonDataObject runs the base parse, then builds a fresh DPWithDrawStateModel and attaches
 * only the sections found in the data.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPWithDrawStateModel;
import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class DPWithDrawStateResponse extends DPJsonOrXmlBaseResponse{
	private static final long serialVersionUID = 1L;
	
	private DPWithDrawStateModel withDrawStateModel;
	
	
	public DPWithDrawStateModel getWithDrawStateModel() {
		return withDrawStateModel;
	}


	public void setWithDrawStateModel(DPWithDrawStateModel withDrawStateModel) {
		this.withDrawStateModel = withDrawStateModel;
	}


	public DPWithDrawStateResponse(String content, boolean json) {
		super(content, json);
	}


	public DPWithDrawStateResponse(String content) {
		super(content);
	}
	
	@Override
	public void parseJsonDataObject(JSONObject data) {
		super.parseJsonDataObject(data);
		
		// One try covers the whole parse, so any exception stops it midway and is only logged; the
		// model already assigned keeps whatever was set before the failure.
		try {
			if(data!=null){	
				JSONObject withDrawInfoJsonObject = DPJsonHelper.getSubObject(data, "withDrawInfo");
				JSONObject idCardJsonObject = DPJsonHelper.getSubObject(data,"idCard");
				JSONObject bankCardJsonObject = DPJsonHelper.getSubObject(data,"bankCard");
				
				withDrawStateModel = new DPWithDrawStateModel();				
				// The model is assigned before the sections are read, so it exists even when all
				// three sections are missing.
				withDrawStateModel.setAuthentication(DPJsonHelper.jsonToInt(data, "authentication"));
				
				if(withDrawInfoJsonObject != null){
					DPWithDrawStateModel.WithDrawInfo withDrawInfo = new DPWithDrawStateModel.WithDrawInfo();
					withDrawInfo.setApplyDateTime(DPJsonHelper.jsonToString(withDrawInfoJsonObject, "applyDateTime"));
					withDrawInfo.setAuditReason(DPJsonHelper.jsonToString(withDrawInfoJsonObject, "auditReason"));
					withDrawStateModel.setWithDrawInfo(withDrawInfo);
				}
				
				if(idCardJsonObject!=null){
					DPWithDrawStateModel.IdCard idCard = new DPWithDrawStateModel.IdCard();
					JSONArray jsonArray =  DPJsonHelper.getSubArrayObject(idCardJsonObject, "files");
					// files stays unset when the array is missing or empty; otherwise each element
					// is copied in order, so two entries give a String array of length 2.
					if(jsonArray != null && jsonArray.length()!=0){
						String[] files = new String[jsonArray.length()];
						for(int i=0;i<jsonArray.length();i++){
							// An element that getString cannot return ends the whole parse through
							// the outer catch, and the id card is then never attached.
							files[i] = jsonArray.getString(i);
						}
						idCard.setFiles(files);
					}
					idCard.setStatus(DPJsonHelper.jsonToInt(idCardJsonObject, "status"));
					idCard.setUserCode(DPJsonHelper.jsonToString(idCardJsonObject, "userCode"));
					idCard.setUserName(DPJsonHelper.jsonToString(idCardJsonObject, "userName"));
					withDrawStateModel.setIdCard(idCard);
				}
				
				if(bankCardJsonObject!=null){
					DPWithDrawStateModel.BankCard bankCard = new DPWithDrawStateModel.BankCard();
					bankCard.setBankCode(DPJsonHelper.jsonToString(bankCardJsonObject, "bankCode"));
					bankCard.setBankName(DPJsonHelper.jsonToString(bankCardJsonObject, "bankName"));
					bankCard.setBranchBankName(DPJsonHelper.jsonToString(bankCardJsonObject, "branchBankName"));
					bankCard.setStatus(DPJsonHelper.jsonToInt(bankCardJsonObject, "status"));
					withDrawStateModel.setBankCard(bankCard);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
