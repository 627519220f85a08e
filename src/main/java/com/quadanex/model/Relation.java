/*
 * Holds one contact-to-matter relation: its id, the matter id, the contact's name and type name,
 * the relation name and the client-matter label. matterId can be set but not read.
 * clientMatterName can be read but has no setter here, so objects built through these setters
 * return null from getClientMatterName.
 */
package com.quadanex.model;

/**
 * A contact related to a matter.
 */
public class Relation {

    private String id;
    private String matterId;
    private String contactName;
    private String contactTypeName;
    private String relationName;
    private String clientMatterName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMatterId(String matterId) {
        this.matterId = matterId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactTypeName() {
        return contactTypeName;
    }

    public void setContactTypeName(String contactTypeName) {
        this.contactTypeName = contactTypeName;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getClientMatterName() {
        return clientMatterName;
    }
}
