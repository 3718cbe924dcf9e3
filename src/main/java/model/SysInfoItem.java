package model;

/** One collected item of the UFX record: its value, status 0 (collected) or 1 (failed) and label. */
public class SysInfoItem {
    public String value;
    public int status;
    public String label;
}
