package com.cylazo.diodict.core.engine;

parcelable EntryId;
