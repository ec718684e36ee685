package com.quatetor.brazilgrouplinks.model;

/**
 * One group link from the backend. The link holds only the invite code after chat.whatsapp.com/.
 */
public class Link {
    private String title, link, created;

    public Link(String id, String title, String link, String type, String by, String created) {
        this.title = title;
        this.link = link;
        this.created = created;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getCreated() {
        return created;
    }
}
