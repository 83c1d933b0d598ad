/*
 * Holds one recharge history row: operator, amount, mobile number, date and remark as strings, set
 * once by the constructor and read through getters.
 */
package com.Lorrator.Lorrator.rechargehistory;

public class RedeemHistoryItem {
	
	private String operator_name,mobile_no,date,remark,amount;

	/**
	 * Amount is the second parameter, not the last.
	 */
	public RedeemHistoryItem(String operator_name,String amount,String mobile_no,String date,String remark){
		
		this.operator_name=operator_name;
		this.amount=amount;
		this.mobile_no=mobile_no;
		this.date=date;
		this.remark=remark;
	}
	
	public String getOperatorName(){
		return operator_name;
	}
	public String getRemark(){
		return remark;
	}
	public String getDate(){
		return date;
	}
	public String getMobileNo(){
		return mobile_no;
	}
	public String getAmount(){
		return amount;
	}
}
