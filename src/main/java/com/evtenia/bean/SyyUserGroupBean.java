package com.evtenia.bean;

/**
 * All three amounts are doubles, so sums and comparisons can carry rounding error.
 */
public class SyyUserGroupBean {
    /**
     * 信息	参数名	说明	备注
     * 1	ygsr   员工收入
     * 2	ljsr   累计收入
     * 3	ktxje  可提现金额
     */

    public double ygsr;//员工收入
    public double ljsr;//累计收入
    public double ktxje;//可提现金额
}
