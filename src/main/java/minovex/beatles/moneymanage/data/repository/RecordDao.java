package minovex.beatles.moneymanage.data.repository;

import io.reactivex.j;
import minovex.beatles.moneymanage.data.CategoryTotal;
import minovex.beatles.moneymanage.data.room.entity.CategoryEntity;

import java.util.Date;
import java.util.List;

/**
 * Record operations take CategoryEntity values; loadRecordsBetween returns CategoryTotal rows for
 * dates from and to, filtered by cateType.
 */
public interface RecordDao {

	j<Long> insertRecord(CategoryEntity e);

	j<Integer> updateRecord(CategoryEntity e);

	j<Integer> deleteRecord(CategoryEntity e);

	j<Integer> deleteRecordById(int id);

	j<Integer> deleteRecordByUuid(String uuid);

	j<Integer> updateRecords(List<CategoryEntity> list);

	j<List<CategoryEntity>> loadRecordsByPage(int page);

	j<List<CategoryTotal>> loadRecordsBetween(java.util.Date from, java.util.Date to, int cateType);

	j<List<CategoryEntity>> loadLatestRecords(int pageSize);

	j<Integer> countRecords(int type);

}
