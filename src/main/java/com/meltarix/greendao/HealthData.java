/*
 * Plain holder for one record of health figures: durations and counts as boxed Integers,
 * timestamps as boxed Longs, and distances and calories as Strings. Boxed types let every field be
 * null when a value is missing. The only behaviour is the two constructors and a getter and setter
 * per field. None of them converts or checks values.
 */
package com.meltarix.greendao;

/**
 * One day of Mi health data; sleep times are epoch seconds, date is yyyy-MM-dd.
 */
public class HealthData {

    /**
     * Nullable until assigned. Nothing in this class sets it.
     */
    private Long id;
    /**
     * Integer rather than int, so an absent value stays null instead of defaulting to 0.
     */
    private Integer shallowSleepTime;
    private Integer walkTime;
    private Integer deepSleepTime;
    private Integer runTime;
    /**
     * Distances and calorie figures are kept as text, so any numeric parsing falls to whoever
     * reads them.
     */
    private String walkDistance;
    private String date;
    private String runDistance;
    private String calorie;
    /**
     * Stored as given, with no conversion or check that it is not later than sleepStartTime.
     */
    private Long sleepEndTime;
    private Long sleepStartTime;
    private String runCalorie;
    private Long wakeTime;
    private Integer step;

    /**
     * No-arg constructor, which leaves every field null.
     */
    public HealthData() {
    }

    /**
     * Arguments are positional and many share a type. Swapping sleepEndTime with sleepStartTime,
     * or walkDistance with runDistance, compiles without error.
     */
    public HealthData(Long id, Integer shallowSleepTime, Integer walkTime, Integer deepSleepTime, Integer runTime, String walkDistance, String date, String runDistance, String calorie, Long sleepEndTime, Long sleepStartTime, String runCalorie, Long wakeTime, Integer step) {
        this.id = id;
        this.shallowSleepTime = shallowSleepTime;
        this.walkTime = walkTime;
        this.deepSleepTime = deepSleepTime;
        this.runTime = runTime;
        this.walkDistance = walkDistance;
        this.date = date;
        this.runDistance = runDistance;
        this.calorie = calorie;
        this.sleepEndTime = sleepEndTime;
        this.sleepStartTime = sleepStartTime;
        this.runCalorie = runCalorie;
        this.wakeTime = wakeTime;
        this.step = step;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getShallowSleepTime() {
        return shallowSleepTime;
    }

    public void setShallowSleepTime(Integer shallowSleepTime) {
        this.shallowSleepTime = shallowSleepTime;
    }

    public Integer getWalkTime() {
        return walkTime;
    }

    public void setWalkTime(Integer walkTime) {
        this.walkTime = walkTime;
    }

    public Integer getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(Integer deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public Integer getRunTime() {
        return runTime;
    }

    public void setRunTime(Integer runTime) {
        this.runTime = runTime;
    }

    public String getWalkDistance() {
        return walkDistance;
    }

    public void setWalkDistance(String walkDistance) {
        this.walkDistance = walkDistance;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRunDistance() {
        return runDistance;
    }

    public void setRunDistance(String runDistance) {
        this.runDistance = runDistance;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public Long getSleepEndTime() {
        return sleepEndTime;
    }

    public void setSleepEndTime(Long sleepEndTime) {
        this.sleepEndTime = sleepEndTime;
    }

    public Long getSleepStartTime() {
        return sleepStartTime;
    }

    public void setSleepStartTime(Long sleepStartTime) {
        this.sleepStartTime = sleepStartTime;
    }

    public String getRunCalorie() {
        return runCalorie;
    }

    public void setRunCalorie(String runCalorie) {
        this.runCalorie = runCalorie;
    }

    public Long getWakeTime() {
        return wakeTime;
    }

    public void setWakeTime(Long wakeTime) {
        this.wakeTime = wakeTime;
    }

    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

}
