package com.eltator.gamesdk.net.service;

public class BaseService {

    /** The game server's address: this machine's by default. */
    public static String INGAME = "http://localhost:8080/";
}
