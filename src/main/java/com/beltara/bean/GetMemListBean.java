/*
 * Holds one membership tier as read by UpgradeAdapter, with public fields plus matching getters
 * and setters. pay_type picks the adapter's layout. member_num and share_num are strings the
 * adapter parses as integers. share_rate feeds the progress bar, and isChoice drives the check
 * image.
 */
package com.beltara.bean;

public class GetMemListBean {
    public String id;//会员等级id
    public String title;//等级名称
    public String member_balance;//金额
    public String exp_time;
    public String comm_rate_a;
    public String comm_rate_b;
    public String comm_rate_c;
    public String keep_rate_sub;
    public String sub_calc_range;
    public String income_msg;//权益
    /**
     * The value "user" selects the invitation-progress layout in UpgradeAdapter; null or any other
     * value selects the tier card.
     */
    public String pay_type;//升级方式
    public String mem_title;//升级目标会员等级名称
    /**
     * Kept as a string and parsed with Integer.parseInt by the adapter, so a value that is not a
     * whole number makes the shown remaining count fall back to 0.
     */
    public String member_num;//升级会员等级所需人数
    /**
     * Shown unparsed in the completed/required text, and also parsed to compute how many are still
     * missing, e.g. member_num "5" with share_num "2" shows 2/5 and 3 still needed.
     */
    public String share_num;//已邀请粉丝
    /**
     * An int passed straight to ProgressBar.setProgress, which clamps it to the bar's range.
     */
    public int share_rate;//完成比例
    /**
     * Defaults to false, so a tier shows the unchecked image until something sets it; the adapter
     * reads the public field directly rather than through isChoice().
     */
    public boolean isChoice = false;//选中状态

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMember_balance() {
        return member_balance;
    }

    public void setMember_balance(String member_balance) {
        this.member_balance = member_balance;
    }

    public String getExp_time() {
        return exp_time;
    }

    public void setExp_time(String exp_time) {
        this.exp_time = exp_time;
    }

    public String getComm_rate_a() {
        return comm_rate_a;
    }

    public void setComm_rate_a(String comm_rate_a) {
        this.comm_rate_a = comm_rate_a;
    }

    public String getComm_rate_b() {
        return comm_rate_b;
    }

    public void setComm_rate_b(String comm_rate_b) {
        this.comm_rate_b = comm_rate_b;
    }

    public String getComm_rate_c() {
        return comm_rate_c;
    }

    public void setComm_rate_c(String comm_rate_c) {
        this.comm_rate_c = comm_rate_c;
    }

    public String getKeep_rate_sub() {
        return keep_rate_sub;
    }

    public void setKeep_rate_sub(String keep_rate_sub) {
        this.keep_rate_sub = keep_rate_sub;
    }

    public String getSub_calc_range() {
        return sub_calc_range;
    }

    public void setSub_calc_range(String sub_calc_range) {
        this.sub_calc_range = sub_calc_range;
    }

    public String getIncome_msg() {
        return income_msg;
    }

    public void setIncome_msg(String income_msg) {
        this.income_msg = income_msg;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public boolean isChoice() {
        return isChoice;
    }

    /**
     * Writes the same field the adapter reads on its next bind, so the image changes only once the
     * row is bound again.
     */
    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public String getMem_title() {
        return mem_title;
    }

    public void setMem_title(String mem_title) {
        this.mem_title = mem_title;
    }

    public String getMember_num() {
        return member_num;
    }

    public void setMember_num(String member_num) {
        this.member_num = member_num;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public int getShare_rate() {
        return share_rate;
    }

    public void setShare_rate(int share_rate) {
        this.share_rate = share_rate;
    }
}
