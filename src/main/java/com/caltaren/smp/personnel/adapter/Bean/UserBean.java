package com.caltaren.smp.personnel.adapter.Bean;

import java.io.Serializable;

/**
 * One person of a role in RoleBean's list. RoleBean only holds these as its list's element type;
 * no member of a person is read anywhere, so the bean carries none.
 */
public class UserBean implements Serializable {
}
