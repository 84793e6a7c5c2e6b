package com.cylazo.diodict3.phone.service;

/** Called back by the dictionary service once it has scanned its dictionaries. */
interface IDioDictServiceCallback {
    void scanFinished();
}
