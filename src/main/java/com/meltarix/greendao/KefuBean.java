/*
 * Holds one row of the KEFU_BEAN table as five nullable fields, which KefuBeanDao fills through
 * the full constructor and the setters and reads through the getters. id stays null until the
 * entity is inserted, when the DAO sets it to the new row id.
 */
package com.meltarix.greendao;

public class KefuBean {

    private Long id;
    private String kefu_id;
    private String kefu_name;
    private String chat_account;
    /**
     * Integer rather than int, so a NULL column can be held.
     */
    private Integer state;

    public KefuBean() {
    }

    /**
     * Sets only the key; the other four fields stay null.
     */
    public KefuBean(Long id) {
        this.id = id;
    }

    public KefuBean(Long id, String kefu_id, String kefu_name, String chat_account, Integer state) {
        this.id = id;
        this.kefu_id = kefu_id;
        this.kefu_name = kefu_name;
        this.chat_account = chat_account;
        this.state = state;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKefu_id() {
        return kefu_id;
    }

    public void setKefu_id(String kefu_id) {
        this.kefu_id = kefu_id;
    }

    public String getKefu_name() {
        return kefu_name;
    }

    public void setKefu_name(String kefu_name) {
        this.kefu_name = kefu_name;
    }

    public String getChat_account() {
        return chat_account;
    }

    public void setChat_account(String chat_account) {
        this.chat_account = chat_account;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

}
