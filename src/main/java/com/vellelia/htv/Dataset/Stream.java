/*
 * Six strings filled through setters and attached to a Channel with setStream. There are no
 * getters, so the values are reachable only through field access from inside this package.
 */
package com.vellelia.htv.Dataset;

/**
 * The stream token values of one channel (project, scope, content, product, lifestyle), as the
 * channel lists carry them.
 */
public class Stream {
    String project_id;
    String scope;
    String content_type;
    /**
     * This is separate from Channel's own content_id; each object keeps the value it was given.
     */
    String content_id;
    String product_id;
    String lifestyle;

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setLifestyle(String lifestyle) {
        this.lifestyle = lifestyle;
    }
}
