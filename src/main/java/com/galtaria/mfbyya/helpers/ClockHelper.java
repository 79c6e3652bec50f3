package com.galtaria.mfbyya.helpers;

import java.util.Date;

/**
 * Stateless holder of static print methods and instance methods that throw, loop, compare clock
 * readings or return new dates. Instances share nothing, since there are no fields.
 */
public class ClockHelper {
    
    /**
     * Writes "Hello" to standard output. The argument is never read, so null and empty names
     * behave like any other.
     */
    public static void sayHelloH(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloI(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloJ(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloK(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloL(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloM(String name) {
        System.out.println("Hello");
    }
    
    /**
     * Always ends in an unchecked RuntimeException whose cause is a checked Exception with message
     * "Failed". Callers that continue after it must catch RuntimeException.
     */
    public void throwFailureK() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Ten iterations with an empty body. The method has no result and changes no state.
     */
    public void spinG() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void throwFailureL() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Takes one clock reading as the reference, then reads the clock again for each comparison. If
     * a millisecond passes before the second read, "stood still" cannot print. The first message
     * appears only when the system clock moves backwards between reads.
     */
    public void checkClockC() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    /**
     * Same comparison as checkClockC. Which message prints depends on timing, so repeated calls
     * can differ.
     */
    public void checkClockD() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    public void checkClockE() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    /**
     * Returns a newly allocated Date set to the moment of the call. Two calls never return the
     * same object.
     */
    public Date currentDateF() {
        return new Date();
    }
    
    public void spinH() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void checkClockF() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    public void checkClockG() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    /**
     * Same wrapping as throwFailureK. The cause carries the message "Failed".
     */
    public void throwFailureM() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public Date currentDateG() {
        return new Date();
    }
    
    public Date currentDateH() {
        return new Date();
    }
    
    public Date currentDateI() {
        return new Date();
    }
    
    public void checkClockH() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    public void throwFailureN() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public Date currentDateJ() {
        return new Date();
    }
    
    public void throwFailureO() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void throwFailureP() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void throwFailureQ() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void spinI() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void throwFailureR() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void throwFailureS() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public Date currentDateK() {
        return new Date();
    }
    
}
