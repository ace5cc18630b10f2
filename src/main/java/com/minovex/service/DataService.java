package com.minovex.service;

import javax.inject.Inject;

import minovex.beatles.moneymanage.data.repository.CategoryRepository;
import minovex.beatles.moneymanage.data.repository.RecordRepository;

/**
 * Holder of the shared record and category repositories; filled by
 * AppComponent.serviceInjector().inject(service).
 */
public class DataService {
    @Inject
    public RecordRepository recordRepository;

    @Inject
    public CategoryRepository categoryRepository;
}
