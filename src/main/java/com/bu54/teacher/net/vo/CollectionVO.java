package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** Request body of the CMS collection calls; the server reads the envelope only. */
public class CollectionVO implements Serializable {
    private static final long serialVersionUID = 1L;
}
