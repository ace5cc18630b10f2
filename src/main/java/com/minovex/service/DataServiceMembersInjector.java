/*
 * Fills the two repository fields of a DataService from the providers given at construction;
 * create and the constructor build the same injector. injectMembers rejects a null instance with a
 * NullPointerException. It then asks each provider for a fresh value on every call, so whether
 * repeated injections share one repository depends on the providers.
 */
package com.minovex.service;

import dagger.MembersInjector;
import javax.inject.Provider;
import minovex.beatles.moneymanage.data.repository.CategoryRepository;
import minovex.beatles.moneymanage.data.repository.RecordRepository;

/**
 * Fills the injected fields of DataService from two providers.
 */
public final class DataServiceMembersInjector implements MembersInjector<DataService> {
  private final Provider<RecordRepository> recordRepository;

  private final Provider<CategoryRepository> categoryRepository;

  public DataServiceMembersInjector(
      Provider<RecordRepository> recordRepository,
      Provider<CategoryRepository> categoryRepository) {
    // These null checks run only with assertions enabled. Otherwise a null provider is stored and
    // first used in injectMembers.
    assert recordRepository != null;
    this.recordRepository = recordRepository;
    assert categoryRepository != null;
    this.categoryRepository = categoryRepository;
  }

  public static MembersInjector<DataService> create(
      Provider<RecordRepository> recordRepository,
      Provider<CategoryRepository> categoryRepository) {
    return new DataServiceMembersInjector(recordRepository, categoryRepository);
  }

  @Override
  public void injectMembers(DataService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.recordRepository = recordRepository.get();
    instance.categoryRepository = categoryRepository.get();
  }
}
