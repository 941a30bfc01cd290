/*
 * A plain holder for one calendar day's values, read and written through public fields.
 */
package com.zenredex.app.renzi_personal.bean;

public class DateEntity {
    public long million;
    public String weekName;
    public int weekNum;
    public String date;
    public boolean isToday;
    public String day;
    public String luna;

    /**
     * Text fields print inside single quotes, so an unset one shows as 'null', while million and
     * weekNum print bare.
     */
    @Override
    public String toString() {
        return "DateEntity{" +
                "million=" + million +
                ", weekName='" + weekName + '\'' +
                ", weekNum=" + weekNum +
                ", date='" + date + '\'' +
                ", isToday=" + isToday +
                ", day='" + day + '\'' +
                ", luna='" + luna + '\'' +
                '}';
    }
}
