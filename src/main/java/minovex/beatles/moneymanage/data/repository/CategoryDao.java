package minovex.beatles.moneymanage.data.repository;

import io.reactivex.j;
import minovex.beatles.moneymanage.data.room.entity.Reminder;

import java.util.List;

/**
 * Category operations here take and return Reminder entities, not a category type.
 */
public interface CategoryDao {

	j<List<Reminder>> loadAllCategories();

	j<Long> insertCategory(Reminder categoryEntity);

	j<Integer> updateCategory(Reminder categoryEntity);

	j<Integer> deleteCategory(Reminder categoryEntity);

}
