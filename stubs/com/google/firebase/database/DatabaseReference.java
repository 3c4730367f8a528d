// Stand-in for Firebase Realtime Database's reference (the service is not rebuilt): it points nowhere and does nothing.
package com.google.firebase.database;

public class DatabaseReference {

    DatabaseReference() {
    }
}
