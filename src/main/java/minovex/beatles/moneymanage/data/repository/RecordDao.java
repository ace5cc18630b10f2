package minovex.beatles.moneymanage.data.repository;

import io.reactivex.Observable;
import minovex.beatles.moneymanage.data.CategoryTotal;
import minovex.beatles.moneymanage.data.room.entity.CategoryEntity;

import java.util.Date;
import java.util.List;

/**
 * Record operations take CategoryEntity values; loadRecordsBetween returns CategoryTotal rows for
 * dates from and to, filtered by cateType.
 */
public interface RecordDao {

	Observable<Long> insertRecord(CategoryEntity e);

	Observable<Integer> updateRecord(CategoryEntity e);

	Observable<Integer> deleteRecord(CategoryEntity e);

	Observable<Integer> deleteRecordById(int id);

	Observable<Integer> deleteRecordByUuid(String uuid);

	Observable<Integer> updateRecords(List<CategoryEntity> list);

	Observable<List<CategoryEntity>> loadRecordsByPage(int page);

	Observable<List<CategoryTotal>> loadRecordsBetween(java.util.Date from, java.util.Date to, int cateType);

	Observable<List<CategoryEntity>> loadLatestRecords(int pageSize);

	Observable<Integer> countRecords(int type);

}
