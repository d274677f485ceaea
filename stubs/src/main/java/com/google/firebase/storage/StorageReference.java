// Stand-in for Firebase Storage: a storage location (the app only holds the root reference, uploads nothing).
package com.google.firebase.storage;

public class StorageReference {

    StorageReference() {
    }
}
