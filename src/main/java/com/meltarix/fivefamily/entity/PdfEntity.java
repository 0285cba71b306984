/*
 * Holds one check-up report, pairing the fields as the server sends them with values the client
 * derives for display.
 */
package com.meltarix.fivefamily.entity;

/**
 * One check-up report. The server fills name, reportname, screatetime, filesize (bytes) and report;
 * the list shows name, time and size (KB).
 */
public class PdfEntity {

    private String name;
    private String reportname;
    private String screatetime;
    private long filesize;
    /**
     * Set by the client for display; the server's screatetime is kept separately.
     */
    private String time;
    /**
     * Set by the client as kilobytes, while filesize holds the raw byte count.
     */
    private int size;
    /**
     * The only server-filled field that also has a setter.
     */
    private String report;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReportname() {
        return reportname;
    }

    public String getScreatetime() {
        return screatetime;
    }

    public long getFilesize() {
        return filesize;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }
}
