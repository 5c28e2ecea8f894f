/*
 * Integer owner role codes: ADMIN 0, CLIENT 1, SUPERADMIN 2.
 */
package com.ralvevex.app7548.model.account;

public interface OwnerType {

    int ADMIN = 0;
    int CLIENT = 1;
    int SUPERADMIN = 2;
}
