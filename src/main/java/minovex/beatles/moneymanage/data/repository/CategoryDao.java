package minovex.beatles.moneymanage.data.repository;

import io.reactivex.Observable;
import minovex.beatles.moneymanage.data.room.entity.Reminder;

import java.util.List;

/**
 * Category operations here take and return Reminder entities, not a category type.
 */
public interface CategoryDao {

	Observable<List<Reminder>> loadAllCategories();

	Observable<Long> insertCategory(Reminder categoryEntity);

	Observable<Integer> updateCategory(Reminder categoryEntity);

	Observable<Integer> deleteCategory(Reminder categoryEntity);

}
