/*
 * A checked exception that only passes its message to Exception.
 */
package com.example.demo.exception;

public class myexception extends Exception{
    public myexception(String msg){
        super(msg);
    }
}
