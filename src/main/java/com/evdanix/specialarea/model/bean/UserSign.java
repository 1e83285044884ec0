package com.evdanix.specialarea.model.bean;

import java.io.Serializable;

/** The answer to the special area's daily sign-in. */
public class UserSign implements Serializable {
}
