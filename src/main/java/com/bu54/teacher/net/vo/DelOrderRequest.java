package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** Request body of the order delete call; the server reads the envelope only. */
public class DelOrderRequest implements Serializable {
    private static final long serialVersionUID = 1L;
}
