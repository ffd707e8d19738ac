/*
 * Mutable holder for a single email string, optionally set at construction.
 */
package com.quatelin.dating.lady;

public class EmailHolder{
    public String email;
    public EmailHolder(){}
    public EmailHolder(String email){
        this.email = email;
    }


}
