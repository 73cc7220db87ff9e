/*
 * Response wrapper extending Result whose result field holds a CustomerAssearsResult, which in
 * turn holds a list of CustomerAccountModel entries. A caller reaches an account through
 * getResult().getCustomerAccounts(). Either step can be null, since nothing here initialises them.
 */
package com.dravelia.seller.datamodel.custom;

import com.dravelia.seller.datamodel.goods_pop.Result;

import java.util.List;

public class DpCustomerAccountResultModel extends Result {

    private CustomerAssearsResult result;
    
    /**
     * Setter and getter pass the same list reference through, so edits made by whoever holds the
     * list show up here too.
     */
    public static class CustomerAssearsResult{
    	private List<CustomerAccountModel> customerAccounts;

		public List<CustomerAccountModel> getCustomerAccounts() {
			return customerAccounts;
		}

		public void setCustomerAccounts(List<CustomerAccountModel> customerAccounts) {
			this.customerAccounts = customerAccounts;
		}
    	
    }
    
    public static class CustomerAccountModel {

		private String arrears;
		private String shopStoreId;
		private String stopTime;
		private String updateTime;
		private int customerId;
		private String arrearsTime;
		/**
		 * Numeric amount kept apart from the arrears string; this class never sets one from the
		 * other, so they agree only if whoever fills the object keeps them in step.
		 */
		private double darrears;
		public double getDarrears() {
			return darrears;
		}
		public void setDarrears(double darrears) {
			this.darrears = darrears;
		}
		public int getCustomerId() {
			return customerId;
		}
		public void setCustomerId(int customerId) {
			this.customerId = customerId;
		}
		public String getArrearsTime() {
			return arrearsTime;
		}
		public void setArrearsTime(String arrearsTime) {
			this.arrearsTime = arrearsTime;
		}
		public String getUpdateTime() {
			return updateTime;
		}
		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}
		public String getArrears() {
			return arrears;
		}
		public void setArrears(String arrears) {
			this.arrears = arrears;
		}
		public String getShopStoreId() {
			return shopStoreId;
		}
		public void setShopStoreId(String shopStoreId) {
			this.shopStoreId = shopStoreId;
		}
		public String getStopTime() {
			return stopTime;
		}
		public void setStopTime(String stopTime) {
			this.stopTime = stopTime;
		}

    }

	public CustomerAssearsResult getResult() {
		return result;
	}

	public void setResult(CustomerAssearsResult result) {
		this.result = result;
	}
}
