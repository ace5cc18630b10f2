/*
 * Declares the category operations of the repository layer, each result wrapped in an Observable.
 * Entities move in and out as CategoryEntity, while loadCategoryTotals yields CategoryTotal rows
 * for a date range and one category type. getMaxOrder and getMinOrder give the order bounds of a
 * type, and updateCategories takes a whole list in one call.
 */
package minovex.beatles.moneymanage.data.repository;

import io.reactivex.Observable;
import minovex.beatles.moneymanage.data.CategoryTotal;
import minovex.beatles.moneymanage.data.room.entity.CategoryEntity;

import java.util.Date;
import java.util.List;

/**
 * Category operations take CategoryEntity values; loadCategoryTotals returns CategoryTotal rows for
 * dates from and to, filtered by cateType.
 */
public interface CategoryDataSource {

	Observable<Long> insertCategory(CategoryEntity e);

	Observable<Integer> updateCategory(CategoryEntity e);

	Observable<Integer> deleteCategory(CategoryEntity e);

	Observable<Integer> getMaxOrder(int type);

	Observable<Integer> getCategoryCount(String customName);

	Observable<Integer> updateCategories(List<CategoryEntity> list);

	Observable<List<CategoryEntity>> loadCategoriesByType(int type);

	Observable<List<CategoryTotal>> loadCategoryTotals(java.util.Date from, java.util.Date to, int cateType);

	Observable<List<CategoryEntity>> loadCategoriesOrdered(int type);

	Observable<Integer> getMinOrder(int type);

}
