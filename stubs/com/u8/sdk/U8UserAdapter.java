package com.u8.sdk;

/** Stand-in for the U8 plug-in host's base of user plug-ins (see U8SDK). */
public abstract class U8UserAdapter implements IUser {
}
