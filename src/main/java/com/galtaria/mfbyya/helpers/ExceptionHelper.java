package com.galtaria.mfbyya.helpers;

import java.util.Date;

/**
 * Static print methods and stateless instance helpers. throwFailureAF also exists in DateHelper,
 * and checkClockN in LoopHelper, so references must be qualified by class.
 */
public class ExceptionHelper {
    
    /**
     * Outputs the constant line "Hello". The parameter is ignored, so any value, including null,
     * gives the same output.
     */
    public static void sayHelloA(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloT(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloU(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloV(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloW(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloX(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloY(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloZ(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloAA(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloAB(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloAC(String name) {
        System.out.println("Hello");
    }
    
    public static void sayHelloAD(String name) {
        System.out.println("Hello");
    }
    
    /**
     * Guaranteed to throw. The checked "Failed" Exception becomes the cause of a RuntimeException,
     * so callers are not forced to declare or catch it.
     */
    public void throwFailureAF() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Keeps one clock reading, then reads the clock anew in each condition. The printed line
     * therefore reflects elapsed milliseconds between reads, not a single snapshot; going
     * backwards happens only when the system clock is adjusted.
     */
    public void checkClockN() {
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
     * Ten empty iterations with no effect on any state.
     */
    public void spinU() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void throwFailureAA() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void throwFailureAB() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void spinV() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void throwFailureAC() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void spinW() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void spinX() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void checkClockO() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    public void checkClockP() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    public void checkClockQ() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
    public void spinY() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void spinZ() {
        for (int i = 0; i < 10; i++) {}
    }
    
    public void throwFailureAD() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Every call returns a separate Date holding the time of that call.
     */
    public Date currentDateO() {
        return new Date();
    }
    
    public void throwFailureAE() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void checkClockR() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
    
}
