/*
 * Room queries over the category table, plus one join to records for per-category sums. Room
 * re-emits the Flowable reads whenever a queried table changes, while the int, long, List and
 * entity methods run synchronously on the caller's thread.
 */
package minovex.beatles.moneymanage.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import io.reactivex.Flowable;
import io.reactivex.Single;

import minovex.beatles.moneymanage.data.CategoryTotal;
import minovex.beatles.moneymanage.data.room.entity.CategoryEntity;

import java.util.Date;
import java.util.List;

/**
 * The category table; CategoryDaoImpl is the implementation. updateAll(list) rewrites every given
 * row (a new order), as CategoryRoomDataSource.updateCategories calls it.
 */
@Dao
public interface CategoryDao {

    /**
     * Leaves out soft-deleted rows, which getCategoriesOrdered still returns.
     */
    @Query("select * from category where type = :type and is_deleted = 0 order by order_by")
    Flowable<List<CategoryEntity>> getCategorysByType(int type);

    /**
     * Counts across every type and includes deleted rows, so a name used anywhere gives a nonzero
     * count.
     */
    @Query("select count(*) from category where custom_name = :customName")
    Single<Integer> getCategoryCount(String customName);

    /**
     * The inner join drops categories with no records between from and to, both ends inclusive;
     * deleted categories that have records still appear.
     */
    @Query("select category.*, sum(records.money) as total from records inner join category on records.cate_id = category.cid where records.date between :from and :to and category.type = :type group by category.cid order by total desc")
    Flowable<List<CategoryTotal>> getRecordGroupByCategory(Date from, Date to, int type);

    /**
     * Sorting on is_deleted first puts live rows (0) ahead of deleted ones, each group in order_by
     * order.
     */
    @Query("select * from category where type = :type order by is_deleted, order_by")
    Flowable<List<CategoryEntity>> getCategoriesOrdered(int type);

    @Query("select max(order_by) from category where type = :type")
    int getMaxOrder(int type);

    @Query("select min(order_by) from category where type = :type")
    int getMinOrder(int type);

    /**
     * REPLACE overwrites a row with the same primary key; the returned long is the SQLite rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(CategoryEntity category);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<CategoryEntity> categories);

    @Query("delete from category")
    void deleteAll();

    @Update
    int updateAll(List<CategoryEntity> categories);

    @Update
    int update(CategoryEntity category);

    @Delete
    int delete(CategoryEntity category);

    /**
     * With no order by, rows come back in no set order; ids that match nothing are skipped.
     */
    @Query("select * from category where cid in (:ids)")
    List<CategoryEntity> getCategoriesByIds(List<String> ids);

    /**
     * Room returns null here when no row matches the cid.
     */
    @Query("select * from category where cid = :cid")
    CategoryEntity getCategory(String cid);
}
