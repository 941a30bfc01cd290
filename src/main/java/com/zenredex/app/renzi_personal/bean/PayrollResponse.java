/*
 * Holds one payroll record: the employee's real name and numbering plus pay amounts such as base
 * salary, overtime pay, attendance bonus, leave deduction and net pay. Every amount is a String,
 * and the bean does no arithmetic on them.
 */
package com.zenredex.app.renzi_personal.bean;

/**
 * 工资单
 */
public class PayrollResponse {

    private UserInformation userInformation;
    private String attendanceBonus;
    /**
     * Amounts arrive as text, so summing or comparing them needs parsing first; for example, new
     * BigDecimal(getBaseSalary()) throws NumberFormatException on a non-numeric or empty value and
     * NullPointerException when the value is null.
     */
    private String salary;
    private String netPayroll;
    private String baseSalary;
    private String overtimePay;
    private String socialSecurityBase;
    private String leaveForDeduction;

    public UserInformation getUserInformation() {
        return userInformation;
    }

    public void setUserInformation(UserInformation userInformation) {
        this.userInformation = userInformation;
    }

    public String getAttendanceBonus() {
        return attendanceBonus;
    }

    public void setAttendanceBonus(String attendanceBonus) {
        this.attendanceBonus = attendanceBonus;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getNetPayroll() {
        return netPayroll;
    }

    public void setNetPayroll(String netPayroll) {
        this.netPayroll = netPayroll;
    }

    public String getBaseSalary() {
        return baseSalary;
    }

    public void setBaseSalary(String baseSalary) {
        this.baseSalary = baseSalary;
    }

    public String getOvertimePay() {
        return overtimePay;
    }

    public void setOvertimePay(String overtimePay) {
        this.overtimePay = overtimePay;
    }

    public String getSocialSecurityBase() {
        return socialSecurityBase;
    }

    public void setSocialSecurityBase(String socialSecurityBase) {
        this.socialSecurityBase = socialSecurityBase;
    }

    public String getLeaveForDeduction() {
        return leaveForDeduction;
    }

    public void setLeaveForDeduction(String leaveForDeduction) {
        this.leaveForDeduction = leaveForDeduction;
    }


    /**
     * UserInformation is a non-static inner class with public fields, so creating one needs an
     * enclosing PayrollResponse, as in payroll.new UserInformation().
     */
    public class UserInformation {

        public String realName;
        public String numbering;


    }
}
