/*
 * Builds the dependency graph once for each component instance. The Builder collects five modules,
 * and the private constructor runs initialize, which wires Providers from the database outward to
 * sync engines, data sources and repositories. Every Provider field except utilsProvider is
 * wrapped in DoubleCheck, so it builds its object on the first get() and returns that same object
 * afterwards. The App injector and the three inner injector classes all read these shared fields.
 * As a result, every injector handed out by one component sees the same cached database, sync
 * engines and repositories.
 */
package minovex.beatles.moneymanage.di.component;

import com.dalriren.sync.core.SyncEngine;
import com.minovex.service.DataService;
import com.minovex.service.DataServiceMembersInjector;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import minovex.beatles.moneymanage.App;
import minovex.beatles.moneymanage.AppMembersInjector;
import minovex.beatles.moneymanage.SyncManager;
import minovex.beatles.moneymanage.SyncManagerMembersInjector;
import minovex.beatles.moneymanage.data.repository.ReminderDataSource;
import minovex.beatles.moneymanage.data.repository.ReminderRepository;
import minovex.beatles.moneymanage.data.repository.CategoryRepository;
import minovex.beatles.moneymanage.data.repository.CategoryDataSource;
import minovex.beatles.moneymanage.data.repository.RecordRepository;
import minovex.beatles.moneymanage.data.repository.UserRepository;
import minovex.beatles.moneymanage.data.repository.UserDataSource;
import minovex.beatles.moneymanage.data.impl.RecordRoomStore;
import minovex.beatles.moneymanage.data.room.AppDatabase;
import minovex.beatles.moneymanage.di.module.AlbumDaoFactory;
import minovex.beatles.moneymanage.di.module.AppDaoFactory;
import minovex.beatles.moneymanage.di.module.AppDatabaseFactory;
import minovex.beatles.moneymanage.di.module.CategoryDaoFactory;
import minovex.beatles.moneymanage.di.module.CategoryRepositoryFactory;
import minovex.beatles.moneymanage.di.module.DatabaseModule;
import minovex.beatles.moneymanage.di.module.LocalSourceModule;
import minovex.beatles.moneymanage.di.module.NoteRepositoryFactory;
import minovex.beatles.moneymanage.di.module.RecordDaoFactory;
import minovex.beatles.moneymanage.di.module.RecordRepositoryFactory;
import minovex.beatles.moneymanage.di.module.RecordStoreFactory;
import minovex.beatles.moneymanage.di.module.RepositoryModule;
import minovex.beatles.moneymanage.di.module.SettingStoreFactory;
import minovex.beatles.moneymanage.di.module.StatisticsRepositoryFactory;
import minovex.beatles.moneymanage.di.module.SyncClientModule;
import minovex.beatles.moneymanage.di.module.UtilsModule;
import minovex.beatles.moneymanage.di.module.UtilsModuleFactory;
import minovex.beatles.moneymanage.sync.CategorySyncObject;
import minovex.beatles.moneymanage.sync.RecordSyncObject;
import minovex.beatles.moneymanage.ui.activity.AddCategoryActivity;
import minovex.beatles.moneymanage.ui.activity.AddCategoryActivityInjector;
import minovex.beatles.moneymanage.ui.activity.AddEditNoteActivity;
import minovex.beatles.moneymanage.ui.activity.AddEditNoteActivityInjector;
import minovex.beatles.moneymanage.ui.activity.CategorySettingActivity;
import minovex.beatles.moneymanage.ui.activity.CategorySettingActivityInjector;
import minovex.beatles.moneymanage.ui.activity.ChartByRecordActivity;
import minovex.beatles.moneymanage.ui.activity.ChartByRecordActivityInjector;
import minovex.beatles.moneymanage.ui.activity.MainActivity;
import minovex.beatles.moneymanage.ui.activity.MainActivityInjector;
import minovex.beatles.moneymanage.utils.executor.SerialExecutor;
import minovex.beatles.moneymanage.viewmodel.BaseViewModel;
import minovex.beatles.moneymanage.viewmodel.BaseViewModel_MembersInjector;

public final class DaggerAppComponent extends AppComponent {
  /**
   * Cached AppDatabase from DatabaseModule. Every provider set in initialize except utilsProvider
   * depends on it, either directly or through another provider.
   */
  private Provider<AppDatabase> appDatabaseProvider;

  /**
   * Not wrapped in DoubleCheck: each get() runs UtilsModule.provideUtils, which constructs a new
   * SerialExecutor, so two requests never return the same executor.
   */
  private Provider<SerialExecutor> utilsProvider;

  /**
   * Cached SyncEngine<RecordSyncObject> built by SyncClientModule.provideTransactionClient. It
   * also feeds albumDaoProvider, so it must be assigned before that field.
   */
  private Provider<SyncEngine<RecordSyncObject>> appDatabaseRecordProvider;

  /**
   * Cached SyncEngine<CategorySyncObject> built by provideCategoryClient. appDaoProvider captures
   * it, so it is assigned first.
   */
  private Provider<SyncEngine<CategorySyncObject>> statisticsProvider;

  private Provider<CategoryDataSource> appDaoProvider;

  private Provider<CategoryRepository> categoryRepositoryProvider;

  private Provider<UserDataSource> recordDaoProvider;

  private Provider<UserRepository> recordRepositoryProvider;

  private Provider<ReminderDataSource> categoryDaoProvider;

  private Provider<ReminderRepository> noteRepositoryProvider;

  /**
   * Not a Provider but a MembersInjector for App, built from seven providers and reused on every
   * inject(App) call.
   */
  private MembersInjector<App> serviceInjectorProvider;

  /**
   * Cached RecordRoomStore made from the database and the RecordSyncObject engine;
   * albumRepositoryProvider wraps it into a RecordRepository.
   */
  private Provider<RecordRoomStore> albumDaoProvider;

  private Provider<RecordRepository> albumRepositoryProvider;

  /**
   * Reached only through Builder.build(), which has already checked or defaulted every module. The
   * assert runs only when assertions are enabled.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order follows dependency order. Each factory stores the Provider objects it is
   * given at this moment, so a field passed before its own assignment would be stored as null. For
   * example, statisticsProvider is set before appDaoProvider, and appDatabaseRecordProvider before
   * albumDaoProvider. The factories shown only store their inputs, and DoubleCheck defers
   * construction to the first get().
   */
  private void initialize(final Builder builder) {
    // DoubleCheck makes provideDatabase run at most once for this component, on the first get(),
    // and later calls return that same database.
    this.appDatabaseProvider =
        DoubleCheck.provider(AppDatabaseFactory.create(builder.databaseModule));
    this.utilsProvider = UtilsModuleFactory.create(builder.utilsModule);
    this.appDatabaseRecordProvider =
        DoubleCheck.provider(SettingStoreFactory.create(builder.syncClientModule, appDatabaseProvider));
    this.statisticsProvider =
        DoubleCheck.provider(RecordStoreFactory.create(builder.syncClientModule, appDatabaseProvider));
    // Both inputs are cached providers, so the CategoryDataSource is built from the same database
    // and category engine that activities and SyncManager receive.
    this.appDaoProvider =
        DoubleCheck.provider(
            AppDaoFactory.create(
                builder.repositoryModule, appDatabaseProvider, statisticsProvider));
    this.categoryRepositoryProvider =
        DoubleCheck.provider(
            CategoryRepositoryFactory.create(builder.localSourceModule, appDaoProvider));
    // Two-step chain: recordDaoProvider yields a UserDataSource, and recordRepositoryProvider
    // wraps it into a UserRepository through StatisticsRepositoryFactory.
    this.recordDaoProvider =
        DoubleCheck.provider(RecordDaoFactory.create(builder.repositoryModule, appDatabaseProvider));
    this.recordRepositoryProvider =
        DoubleCheck.provider(
            StatisticsRepositoryFactory.create(
                builder.localSourceModule, recordDaoProvider));
    // Same two-step pattern: categoryDaoProvider yields a ReminderDataSource, which
    // noteRepositoryProvider wraps into a ReminderRepository.
    this.categoryDaoProvider =
        DoubleCheck.provider(CategoryDaoFactory.create(builder.repositoryModule, appDatabaseProvider));
    this.noteRepositoryProvider =
        DoubleCheck.provider(NoteRepositoryFactory.create(builder.localSourceModule, categoryDaoProvider));
    this.serviceInjectorProvider =
        AppMembersInjector.create(
            appDatabaseProvider,
            utilsProvider,
            appDatabaseRecordProvider,
            statisticsProvider,
            categoryRepositoryProvider,
            recordRepositoryProvider,
            noteRepositoryProvider);
    // The App injector takes neither the RecordRoomStore nor the RecordRepository, so these two
    // can be assigned after it.
    this.albumDaoProvider =
        DoubleCheck.provider(
            AlbumDaoFactory.create(
                builder.repositoryModule, appDatabaseProvider, appDatabaseRecordProvider));
    // The resulting RecordRepository is used by both DataService and BaseViewModel injections.
    this.albumRepositoryProvider =
        DoubleCheck.provider(RecordRepositoryFactory.create(builder.localSourceModule, albumDaoProvider));
  }

  /**
   * Each call builds a new ActivityInjectorImpl with new MembersInjectors. These read this
   * component's providers, so cached objects are still shared between instances.
   */
  @Override
  public ActivityInjector activityInjector() {
    return new ActivityInjectorImpl();
  }

  @Override
  public void inject(App app) {
    // Calling this again on the same App repeats the injection using the same cached singletons.
    serviceInjectorProvider.injectMembers(app);
  }

  @Override
  public ServiceInjector serviceInjector() {
    // Returns a new ServiceInjectorImpl on each call, backed by the same cached repositories.
    return new ServiceInjectorImpl();
  }

  @Override
  public FragmentInjector fragmentInjector() {
    // Returns a new FragmentInjectorImpl on each call, backed by the same cached engines and
    // database.
    return new FragmentInjectorImpl();
  }

  /**
   * Setters may be called in any order, and a later call overwrites an earlier value; build() then
   * validates the set.
   */
  public static final class Builder {
    private DatabaseModule databaseModule;

    private UtilsModule utilsModule;

    private SyncClientModule syncClientModule;

    private RepositoryModule repositoryModule;

    private LocalSourceModule localSourceModule;

    private Builder() {}

    /**
     * DatabaseModule and SyncClientModule have no default. If neither is set, the DatabaseModule
     * message is the one thrown, because it is checked first. The other three modules are created
     * with no-argument constructors when they are absent.
     */
    public AppComponent build() {
      if (databaseModule == null) {
        throw new IllegalStateException(DatabaseModule.class.getCanonicalName() + " must be set");
      }
      // A default created here is stored on the Builder, so a second build() reuses the same
      // module object.
      if (utilsModule == null) {
        this.utilsModule = new UtilsModule();
      }
      if (syncClientModule == null) {
        throw new IllegalStateException(
            SyncClientModule.class.getCanonicalName() + " must be set");
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (localSourceModule == null) {
        this.localSourceModule = new LocalSourceModule();
      }
      // Each build() yields an independent component with its own DoubleCheck caches, even when
      // built from the same Builder.
      return new DaggerAppComponent(this);
    }

    /**
     * Null is rejected here with NullPointerException rather than stored, so passing null never
     * falls back silently to the default module.
     */
    public Builder utilsModule(UtilsModule utilsModule) {
      this.utilsModule = Preconditions.checkNotNull(utilsModule);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public Builder localSourceModule(LocalSourceModule localSourceModule) {
      this.localSourceModule = Preconditions.checkNotNull(localSourceModule);
      return this;
    }

    public Builder syncClientModule(SyncClientModule syncClientModule) {
      this.syncClientModule = Preconditions.checkNotNull(syncClientModule);
      return this;
    }
  }

  /**
   * DataService receives the RecordRepository from albumRepositoryProvider and the
   * CategoryRepository from categoryRepositoryProvider.
   */
  private final class ServiceInjectorImpl extends ServiceInjector {
    private MembersInjector<DataService> serviceMembersInjector;

    private ServiceInjectorImpl() {
      initialize();
    }

    private void initialize() {
      this.serviceMembersInjector =
          DataServiceMembersInjector.create(
              DaggerAppComponent.this.albumRepositoryProvider, DaggerAppComponent.this.categoryRepositoryProvider);
    }

    @Override
    public void inject(DataService service) {
      this.serviceMembersInjector.injectMembers(service);
    }
  }

  /**
   * Holds one MembersInjector per target type, all built in the constructor from the outer
   * component's providers.
   */
  private final class ActivityInjectorImpl extends ActivityInjector {
    private MembersInjector<MainActivity> mainActivityInjector;

    private MembersInjector<ChartByRecordActivity> chartByRecordActivityInjector;

    private MembersInjector<AddCategoryActivity> addCategoryActivityInjector;

    private MembersInjector<AddEditNoteActivity> addEditNoteActivityInjector;

    private MembersInjector<CategorySettingActivity> categorySettingActivityInjector;

    private MembersInjector<BaseViewModel> baseViewModelInjector;

    private ActivityInjectorImpl() {
      initialize();
    }

    private void initialize() {
      // MainActivity receives only the two sync engine providers.
      this.mainActivityInjector =
          MainActivityInjector.create(
              DaggerAppComponent.this.appDatabaseRecordProvider, DaggerAppComponent.this.statisticsProvider);
      this.chartByRecordActivityInjector =
          ChartByRecordActivityInjector.create(DaggerAppComponent.this.appDatabaseProvider, DaggerAppComponent.this.utilsProvider);
      this.addCategoryActivityInjector = AddCategoryActivityInjector.create(DaggerAppComponent.this.statisticsProvider);
      this.addEditNoteActivityInjector = AddEditNoteActivityInjector.create(DaggerAppComponent.this.statisticsProvider);
      this.categorySettingActivityInjector =
          CategorySettingActivityInjector.create(DaggerAppComponent.this.statisticsProvider);
      // BaseViewModel draws on four repositories, the executor provider and the RecordSyncObject
      // engine, more than any activity here.
      this.baseViewModelInjector =
          BaseViewModel_MembersInjector.create(
              DaggerAppComponent.this.albumRepositoryProvider,
              DaggerAppComponent.this.categoryRepositoryProvider,
              DaggerAppComponent.this.recordRepositoryProvider,
              DaggerAppComponent.this.noteRepositoryProvider,
              DaggerAppComponent.this.utilsProvider,
              DaggerAppComponent.this.appDatabaseRecordProvider);
    }

    @Override
    public void inject(AddCategoryActivity activity) {
      addCategoryActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(AddEditNoteActivity activity) {
      addEditNoteActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(CategorySettingActivity activity) {
      categorySettingActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(ChartByRecordActivity activity) {
      chartByRecordActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(MainActivity activity) {
      mainActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(BaseViewModel model) {
      baseViewModelInjector.injectMembers(model);
    }
  }

  /**
   * The only target is SyncManager, which receives both sync engines, the database and the
   * executor provider.
   */
  private final class FragmentInjectorImpl extends FragmentInjector {
    private MembersInjector<SyncManager> syncManagerInjector;

    private FragmentInjectorImpl() {
      initialize();
    }

    private void initialize() {
      this.syncManagerInjector =
          SyncManagerMembersInjector.create(
              DaggerAppComponent.this.appDatabaseRecordProvider,
              DaggerAppComponent.this.statisticsProvider,
              DaggerAppComponent.this.appDatabaseProvider,
              DaggerAppComponent.this.utilsProvider);
    }

    @Override
    public void inject(SyncManager syncManager) {
      syncManagerInjector.injectMembers(syncManager);
    }
  }
}
